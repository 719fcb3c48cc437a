// Stand-in: the IDE's injection manager; nothing is injected.
package com.intellij.lang.injection

import com.intellij.injected.editor.DocumentWindow
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.TextRange

object InjectedLanguageManager {
  fun getInstance(project: Project) = this
  fun getNonEditableFragments(doc: DocumentWindow) = emptyList<TextRange>()
}
