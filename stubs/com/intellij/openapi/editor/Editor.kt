// IDE stand-in: editor, and a document showing the PSI's text.
package com.intellij.openapi.editor

import com.intellij.psi.PsiFile

open class Document(val file: PsiFile) {
  val text get() = file.text
  /**
   * The PSI is reparsed at once here, without a commit.
   */
  fun deleteString(startOffset: Int, endOffset: Int) = file.parse(text.removeRange(startOffset, endOffset))
}

class Editor(val document: Document, val selectionStart: Int, val selectionEnd: Int) {
  val caretModel get() = this
  val selectionModel get() = this
  val offset get() = selectionEnd
  fun hasSelection() = selectionStart != selectionEnd
}
