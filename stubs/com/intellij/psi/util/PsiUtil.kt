// IDE stand-in: PSI helpers.
package com.intellij.psi.util

import com.intellij.psi.*

val PsiElement.endOffset get() = textRange.endOffset

object PsiUtilCore {
  fun getElementType(element: PsiElement?) = element?.elementType
}

object PsiTreeUtil {
  fun <T> getParentOfType(element: PsiElement, type: Class<T>) = generateSequence(element.up) { it.up }.filterIsInstance(type).firstOrNull()
  fun <T> getChildrenOfTypeAsList(element: PsiElement, type: Class<T>) = element.children.filterIsInstance(type)
  fun <T> getChildOfType(element: PsiElement, type: Class<T>) = element.children.filterIsInstance(type).firstOrNull()
  /**
   * Only white space is skipped, where the platform helper also skips comments.
   */
  fun skipWhitespacesAndCommentsForward(element: PsiElement) = generateSequence(element.nextSibling) { it.nextSibling }.firstOrNull { it !is PsiWhiteSpace }
}
