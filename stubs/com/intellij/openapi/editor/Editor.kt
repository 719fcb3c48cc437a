// Stand-in: the IDE's editor and document.
package com.intellij.openapi.editor

import com.intellij.psi.PsiFile

open class Document(val file: PsiFile) {
  var text = file.text
  fun deleteString(startOffset: Int, endOffset: Int) = file.parse(text.removeRange(startOffset, endOffset).also { text = it })
}

class Editor(val document: Document, val selectionStart: Int, val selectionEnd: Int) {
  val caretModel get() = this
  val selectionModel get() = this
  val offset get() = selectionEnd
  fun hasSelection() = selectionStart != selectionEnd
}
