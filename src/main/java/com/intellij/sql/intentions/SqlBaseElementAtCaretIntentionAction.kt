/*
 * Turns the file-level intention calls into element-level ones: both overrides look up the PSI
 * element at the caret offset and pass it to the abstract overloads that subclasses write.
 */
package com.intellij.sql.intentions

import com.intellij.codeInsight.intention.impl.BaseIntentionAction
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile

abstract class SqlBaseElementAtCaretIntentionAction : BaseIntentionAction() {
  abstract fun isAvailable(project: Project, editor: Editor, element: PsiElement): Boolean

  abstract fun invoke(project: Project, editor: Editor, element: PsiElement)

  /**
   * A missing editor, or no element at the caret, makes the intention unavailable.
   */
  override fun isAvailable(project: Project, editor: Editor?, psiFile: PsiFile): Boolean =
    editor != null && isAvailable(project, editor, psiFile.findElementAt(editor.caretModel.offset) ?: return false)

  override fun invoke(project: Project, editor: Editor, psiFile: PsiFile) {
    invoke(project, editor, psiFile.findElementAt(editor.caretModel.offset) ?: return)
  }
}
