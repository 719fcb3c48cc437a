// Stand-in: the IDE's SQL PSI classes.
package com.intellij.sql.psi

import com.intellij.psi.PsiElement

object SqlCommonKeywords {
  const val SQL_DISTINCT = "DISTINCT"
  const val SQL_DISTINCTROW = "DISTINCTROW"
  const val SQL_ON = "ON"
}

private inline fun <reified T> PsiElement.child() = children.filterIsInstance<T>().firstOrNull()

open class SqlStatement : PsiElement()
open class SqlExpression : PsiElement()
class SqlReferenceExpression : SqlExpression()
class SqlGroupByClause : PsiElement()
class SqlAsExpression : SqlExpression() { val expression get() = child<SqlExpression>() }
class SqlValuesExpression : SqlExpression() { val expressions get() = children.filterIsInstance<SqlExpression>() }
class SqlQueryExpression : SqlStatement() { val tableExpression get() = child<SqlTableExpression>() }
class SqlTableExpression : PsiElement() { val groupByClause get() = child<SqlGroupByClause>() }
class SqlSelectClause : PsiElement() { val options get() = children.filterIsInstance<SqlSelectOption>() }

class SqlSelectOption : PsiElement() {
  val name get() = children[0].text
  val clause get() = child<SqlExpression>()
}

class SqlInsertStatement : SqlStatement() {
  val dmlInstruction get() = this
  val valuesExpression get() = child<SqlValuesExpression>()
  val valuesKeyword get() = children.firstOrNull { it.elementType == "VALUES" }?.text
}
