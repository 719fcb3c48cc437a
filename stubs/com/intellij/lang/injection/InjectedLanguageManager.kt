// IDE stand-in: injection manager; nothing is injected.
package com.intellij.lang.injection

import com.intellij.openapi.util.TextRange

object InjectedLanguageManager {
  fun getInstance(project: Any) = this
  fun getNonEditableFragments(doc: Any) = emptyList<TextRange>()
}
