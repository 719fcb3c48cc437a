/*
 * Rewrites a SELECT DISTINCT, DISTINCTROW or Postgres DISTINCT ON query into GROUP BY form when
 * the caret is on the keyword. getExpressions decides availability and collects the grouping
 * expressions. invoke deletes the distinct options, builds a GROUP BY by parsing a small template
 * query, and inserts it after the select clause or table expression. A query that already has a
 * GROUP BY is never changed.
 */
package com.intellij.sql.intentions

import com.intellij.codeInsight.intention.LowPriorityAction
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiWhiteSpace
import com.intellij.psi.codeStyle.CodeStyleManager
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.psi.util.PsiUtilCore
import com.intellij.sql.SqlBundle
import com.intellij.sql.psi.SqlAsExpression
import com.intellij.sql.psi.SqlCommonKeywords
import com.intellij.sql.psi.SqlExpression
import com.intellij.sql.psi.SqlGroupByClause
import com.intellij.sql.psi.SqlQueryExpression
import com.intellij.sql.psi.SqlReferenceExpression
import com.intellij.sql.psi.SqlSelectClause
import com.intellij.sql.psi.SqlSelectOption
import com.intellij.sql.psi.SqlTableExpression
import com.intellij.sql.psi.impl.SqlLanguageDialect
import com.intellij.sql.psi.impl.SqlPsiElementFactory
import com.intellij.sql.psi.impl.sqlDialect

class SqlReplaceDistinctWithGroupByIntention : SqlBaseElementAtCaretIntentionAction(), LowPriorityAction {
  override fun getFamilyName(): String = SqlBundle.message("intention.family.name.replace.distinct.with.group.by")

  override fun isAvailable(project: Project, editor: Editor, element: PsiElement): Boolean {
    return getExpressions(element).isNotEmpty()
  }

  override fun invoke(project: Project, editor: Editor, element: PsiElement) {
    val expressions = getExpressions(element)
    // invoke only gets the caret element, so the expressions and all availability checks are
    // computed again here.
    if (expressions.isEmpty()) return

    val selectClause = PsiTreeUtil.getParentOfType(expressions.first(), SqlSelectClause::class.java) ?: return
    val query = selectClause.parent as? SqlQueryExpression ?: return
    if (getGroupByClause(query) != null) return

    val dialect = query.sqlDialect
    for (option in selectClause.options) {
      if (option.name.equals("distinct", true) || option.name.equals("distinctrow", true)) {
        // The whitespace after the option goes with it, so SELECT DISTINCT a becomes SELECT a
        // without a double space.
        option.parent.deleteChildRange(option, (option.nextSibling as? PsiWhiteSpace) ?: option)
      }
    }
    val groupByClause = createGroupByClause(expressions, dialect, project) ?: return
    val addedGroupBy = query.addGroupBy(groupByClause) ?: return
    CodeStyleManager.getInstance(project).reformat(addedGroupBy)
  }

  private fun getExpressions(context: PsiElement): List<SqlExpression> {
    val elementType = PsiUtilCore.getElementType(context)

    if (elementType != SqlCommonKeywords.SQL_DISTINCT && elementType != SqlCommonKeywords.SQL_DISTINCTROW) {
      return emptyList()
    }

    val selectOption = PsiTreeUtil.getParentOfType(context, SqlSelectOption::class.java) ?: return emptyList()
    val selectClause = selectOption.parent as? SqlSelectClause ?: return emptyList()
    val query = selectClause.parent as? SqlQueryExpression ?: return emptyList()
    if (getGroupByClause(query) != null) return emptyList()

    val dialect = selectClause.sqlDialect
    val isPostgres = dialect.dbms.isPostgres

    // Postgres DISTINCT ON (...) takes its expressions from the option's own clause
    val clause = (if (isPostgres && PsiUtilCore.getElementType(PsiTreeUtil.skipWhitespacesAndCommentsForward(context)) == SqlCommonKeywords.SQL_ON) selectOption.clause else null) ?: selectClause
    val expressions = PsiTreeUtil.getChildrenOfTypeAsList(clause, SqlExpression::class.java)
    val dbms = dialect.dbms

    // These dialects require every item to be a plain column reference once aliases are unwrapped,
    // so SELECT DISTINCT a + 1 is not offered there.
    if (dialect.getDisplayName() == "SQL92" || dbms.isCassandra || dbms.isDerby) {
      if (expressions.any { !isReference(it) }) return emptyList()
    }

    return expressions
  }

  private fun isReference(expr: SqlExpression): Boolean {
    val inner = (expr as? SqlAsExpression)?.expression ?: expr
    return inner is SqlReferenceExpression
  }

  private fun getGroupByClause(query: SqlQueryExpression): SqlGroupByClause? = (query.tableExpression?.groupByClause
                                                                                ?: PsiTreeUtil.getChildOfType(query, SqlGroupByClause::class.java))

  private fun createGroupByClause(expressions: List<SqlExpression>, dialect: SqlLanguageDialect, project: Project): SqlGroupByClause? {
    // Aliases are stripped, so items a + 1 AS x and b yield GROUP BY a + 1, b.
    val items = expressions.joinToString { ((it as? SqlAsExpression)?.expression ?: it).text }
    val query = SqlPsiElementFactory.createStatementFromText("SELECT 1 GROUP BY $items", dialect, project, null)
    // A template that does not parse as a query with a GROUP BY gives null, and invoke then stops.
    return (query as? SqlQueryExpression)?.let { getGroupByClause(it) }
  }

  private fun SqlQueryExpression.addGroupBy(clause: SqlGroupByClause): PsiElement? {
    // Anchoring on the last such child puts GROUP BY after FROM and WHERE when they exist.
    val anchor = children.lastOrNull { it is SqlSelectClause || it is SqlTableExpression } ?: return null
    // addAfter returns the inserted copy, so the inner result anchors the clause and the outer
    // result is the new GROUP BY that invoke reformats.
    return addAfter(clause, addAfter(clause.parent.children[1], anchor)) // with the space before it
  }
}
