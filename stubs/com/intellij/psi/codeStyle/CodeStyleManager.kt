// Stand-in: the IDE's formatter, which changes nothing.
package com.intellij.psi.codeStyle

import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement

object CodeStyleManager {
  fun getInstance(project: Project) = this
  fun reformat(element: PsiElement) = element
}
