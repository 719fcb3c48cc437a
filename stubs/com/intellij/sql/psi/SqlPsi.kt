// IDE stand-in: SQL PSI classes.
package com.intellij.sql.psi

import com.intellij.psi.PsiElement

/**
 * Keywords are plain upper-case strings here, not token types as in the IDE.
 */
object SqlCommonKeywords {
  val SQL_DISTINCT = "DISTINCT"
  val SQL_DISTINCTROW = "DISTINCTROW"
  val SQL_ON = "ON"
}

private inline fun <reified T> PsiElement.child() = children.filterIsInstance<T>().firstOrNull()

open class SqlStatement : PsiElement()
open class SqlExpression : PsiElement() { val expressions get() = children.filterIsInstance<SqlExpression>() }
class SqlReferenceExpression : SqlExpression()
class SqlGroupByClause : PsiElement()
class SqlAsExpression : SqlExpression() { val expression get() = child<SqlExpression>() }
class SqlQueryExpression : SqlStatement() { val tableExpression get() = child<SqlTableExpression>() }
class SqlTableExpression : PsiElement() { val groupByClause get() = child<SqlGroupByClause>() }
class SqlSelectClause : PsiElement() { val options get() = children.filterIsInstance<SqlSelectOption>() }
class SqlSelectOption : PsiElement() { val name get() = children[0].text; val clause get() = child<SqlExpression>() }

class SqlInsertStatement : SqlStatement() {
  val dmlInstruction get() = this
  val valuesExpression get() = child<SqlExpression>()
  val valuesKeyword get() = children.firstOrNull { it.elementType == "VALUES" }?.text
}
