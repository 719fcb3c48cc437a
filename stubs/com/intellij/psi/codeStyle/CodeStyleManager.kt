// IDE stand-in: formatter, which changes nothing.
package com.intellij.psi.codeStyle

object CodeStyleManager {
  fun getInstance(project: Any) = this
  fun reformat(element: Any) = element
}
