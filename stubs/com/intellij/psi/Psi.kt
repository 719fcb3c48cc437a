// IDE stand-in: PSI tree and its edits.
package com.intellij.psi

import com.intellij.openapi.project.Project
import com.intellij.openapi.util.TextRange
import com.intellij.sql.psi.impl.*

open class PsiElement(val elementType: String? = null, private val leafText: String? = null) {
  var up: PsiElement? = null
  val children = mutableListOf<PsiElement>()
  val parent get() = up!!
  val project get() = Project()
  val text: String get() = leafText ?: children.joinToString("") { it.text }
  val nextSibling get() = up?.children?.run { getOrNull(indexOf(this@PsiElement) + 1) }
  val textRange: TextRange
    get() = (up?.run { textRange.startOffset + children.takeWhile { it !== this@PsiElement }.sumOf { it.text.length } } ?: 0)
      .let { TextRange(it, it + text.length) }
  fun add(elements: List<PsiElement>) = apply { elements.forEach { addAfter(it, children.lastOrNull()) } }
  fun addAfter(element: PsiElement, anchor: PsiElement?) = element.also { it.up = this; children.add(children.indexOf(anchor) + 1, it) }
  // This inserts the same object, where the platform may insert a copy.
  fun replace(element: PsiElement) = element.also { it.up = up; parent.children[parent.children.indexOf(this)] = it }
  fun deleteChildRange(first: PsiElement, last: PsiElement) = children.subList(children.indexOf(first), children.indexOf(last) + 1).clear()
}

class PsiWhiteSpace(text: String) : PsiElement(text, text)

class PsiFile(text: String, val dialect: SqlLanguageDialect) : PsiElement() {
  init { parse(text) }
  fun parse(text: String) = children.clear().also { add(parseSql(text)) }
  /**
   * An offset at or past the end gives the file itself here, where the platform gives null.
   */
  fun findElementAt(offset: Int) = generateSequence<PsiElement>(this) { it.children.firstOrNull { offset < it.textRange.endOffset } }.last()
}

object PsiDocumentManager {
  fun getInstance(project: Project) = this
  fun doPostponedOperationsAndUnblockDocument(doc: Any) {}
}
