/*
 * Merges a contiguous run of INSERT ... VALUES statements that share a target into the first of
 * them. getInsertStatements finds the run around the caret, or its part inside the selection.
 * invoke joins all the value rows, parses them into a placeholder statement and swaps that values
 * list into the first statement. It then deletes the remaining statements as plain document text,
 * which needs the PSI edits committed first.
 */
package com.intellij.sql.intentions

import com.intellij.codeInsight.intention.impl.BaseIntentionAction
import com.intellij.database.util.DdlBuilder
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiFile
import com.intellij.psi.codeStyle.CodeStyleManager
import com.intellij.psi.util.endOffset
import com.intellij.sql.SqlBundle
import com.intellij.sql.psi.SqlExpression
import com.intellij.sql.psi.SqlInsertStatement
import com.intellij.sql.psi.SqlStatement
import com.intellij.sql.psi.impl.SqlPsiElementFactory
import com.intellij.sql.psi.impl.sqlDialect
import com.intellij.util.containers.JBIterable

class SqlMergeInsertStatementsIntention : BaseIntentionAction(), DumbAware {
  override fun getFamilyName() = SqlBundle.message("intention.family.name.merge.insert.statements")

  override fun isAvailable(project: Project, editor: Editor?, psiFile: PsiFile): Boolean {
    if (editor == null) return false
    val dbms = psiFile.sqlDialect.dbms
    if (dbms.isSybase) return false

    val statements = getInsertStatements(editor, psiFile, true)
    // Two or more statements are required, and the menu text depends on whether a selection
    // narrows the merge.
    if (statements.any() && statements.singleOrNull() == null) {
      if (editor.selectionModel.hasSelection()) {
        text = SqlBundle.message("intention.name.merge.selected.insert.statements")
      }
      else {
        text = SqlBundle.message("intention.name.merge.successive.insert.statements")
      }
      return true
    }
    return false
  }

  private fun expressionText(expression: SqlExpression): CharSequence = expression.text

  private fun SqlInsertStatement.valuesOf(): CharSequence {
    // Rows are joined with joinToString's default ", ", so VALUES (1), (2) gives "(1), (2)"; with
    // no values list the result is empty.
    return (dmlInstruction?.valuesExpression?.expressions ?: JBIterable.empty()).joinToString { expressionText(it) }
  }

  override fun invoke(project: Project, editor: Editor, psiFile: PsiFile) {
    val doc = editor.document

    val statements = getInsertStatements(editor, psiFile, true).toList()
    val anchor = statements.firstOrNull() ?: return
    val valuesKeyword = anchor.valuesKeyword ?: return

    // placeholder statement; only its values list is used
    val builder = DdlBuilder()
    builder.plain("INSERT INTO foo $valuesKeyword ")
    // For INSERT INTO t VALUES (1) followed by INSERT INTO t VALUES (2), (3), this yields INSERT
    // INTO foo VALUES (1), (2), (3).
    builder.plain(statements.joinToString { it.valuesOf() })
    val insertText = builder.statement

    val newInsert = SqlPsiElementFactory.createStatementFromText(insertText, psiFile.sqlDialect, project, null) as? SqlInsertStatement
    val newValues = newInsert?.dmlInstruction?.valuesExpression ?: return

    // The assertions hold because getInsertStatements only keeps statements whose target(), and so
    // whose values expression, is non-null.
    anchor.dmlInstruction!!.valuesExpression!!.replace(newValues)

    CodeStyleManager.getInstance(project).reformat(anchor)

    // Commit the replacement and the reformatting to the document and unblock it, so the
    // offset-based deletion below sees the current text.
    PsiDocumentManager.getInstance(project).doPostponedOperationsAndUnblockDocument(doc)

    // The deleted span runs from just after the merged first statement to the end of the last one,
    // so the other statements and the text between them go.
    val deleteFrom = anchor.nextSibling?.textRange?.startOffset ?: return
    val deleteTo = statements.lastOrNull()?.endOffset ?: return
    doc.deleteString(deleteFrom, deleteTo)
  }

  /** The INSERT ... VALUES run at the caret, or its part in the selection. */
  private fun getInsertStatements(editor: Editor, psiFile: PsiFile, sameTargetOnly: Boolean): List<SqlInsertStatement> {
    val selection = editor.selectionModel
    // With no selection both offsets equal the caret, giving an empty range there.
    val range = TextRange(selection.selectionStart, selection.selectionEnd)
    val statements = psiFile.children.filterIsInstance<SqlStatement>()
    val hit = statements.indexOfFirst { it.textRange.intersects(range) }
    val target = (statements.getOrNull(hit) as? SqlInsertStatement)?.target() ?: return emptyList()
    fun fits(index: Int) = (statements[index] as? SqlInsertStatement)?.target()?.let { !sameTargetOnly || it == target } == true
    // The hit always fits itself, so each takeWhile is non-empty and last() is the outermost index
    // of the unbroken run on that side.
    val from = (hit downTo 0).takeWhile(::fits).last()
    val to = (hit until statements.size).takeWhile(::fits).last()
    return statements.subList(from, to + 1).map { it as SqlInsertStatement }
      .filter { !selection.hasSelection() || it.textRange.intersects(range) }
  }

  /**
   * Whitespace and case are ignored, so INSERT INTO T (a) and insert into t(a) give the same
   * target.
   */
  private fun SqlInsertStatement.target() =
    dmlInstruction?.valuesExpression?.let { text.removeSuffix(it.text).filterNot(Char::isWhitespace).lowercase() }
}
