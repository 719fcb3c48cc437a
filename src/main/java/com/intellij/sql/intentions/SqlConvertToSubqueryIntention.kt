/*
 * Reports whether a PSI element's text range overlaps any non-editable fragment of an
 * injected-language document; for an ordinary document the result is always false.
 */
package com.intellij.sql.intentions

import com.intellij.injected.editor.DocumentWindow
import com.intellij.lang.injection.InjectedLanguageManager
import com.intellij.openapi.editor.Document
import com.intellij.psi.PsiElement

private fun hasNonEditableInjectionFragment(doc: Document, psiElement: PsiElement): Boolean {
  if (doc !is DocumentWindow) return false

  val range = psiElement.textRange
  return InjectedLanguageManager.getInstance(psiElement.project).getNonEditableFragments(doc).any { range.intersects(it) }
}
