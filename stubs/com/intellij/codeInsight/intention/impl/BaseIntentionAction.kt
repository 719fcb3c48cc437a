// IDE stand-in: intention base class.
package com.intellij.codeInsight.intention.impl

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiFile

abstract class BaseIntentionAction {
  /**
   * Empty text gives the family name here, where the platform returns it empty.
   */
  var text = ""
    get() = field.ifEmpty { getFamilyName() }

  abstract fun getFamilyName(): String
  abstract fun isAvailable(project: Project, editor: Editor?, psiFile: PsiFile): Boolean
  abstract fun invoke(project: Project, editor: Editor, psiFile: PsiFile)
}
