// IDE stand-in: SQL dialects, element factory and parser.
package com.intellij.sql.psi.impl

import com.intellij.psi.*
import com.intellij.sql.psi.*

class SqlLanguageDialect(private val name: String) {
  val dbms get() = this
  val isPostgres = name == "PostgreSQL"
  val isSybase = name == "Sybase"
  val isDerby = name == "Derby"
  val isCassandra = name == "Cassandra"
  fun getDisplayName() = name
}

val PsiElement.sqlDialect get() = (generateSequence(this) { it.up }.last() as PsiFile).dialect

object SqlPsiElementFactory {
  /**
   * Project and context are ignored here.
   */
  fun createStatementFromText(text: String, dialect: SqlLanguageDialect, project: Any, context: Any?) =
    PsiFile(text, dialect).children.firstOrNull { it is SqlStatement }
}

/**
 * Every dialect parses alike here, and comments and quoted identifiers are not recognized, unlike
 * the IDE's parser.
 */
fun parseSql(text: String): List<PsiElement> {
  val open = mutableListOf(mutableListOf<PsiElement>())
  for (token in Regex("""\s+|'[^']*'|[\w.]+|.""").findAll(text).map { it.value }) {
    if (token == "(") open += mutableListOf<PsiElement>()
    open.last() += if (token.isBlank()) PsiWhiteSpace(token) else PsiElement(token.uppercase(), token)
    if (token == ")" && open.size > 1) open.removeAt(open.lastIndex).let { open.last() += SqlExpression().add(split(it, "(", ",", ")")) }
  }
  return split(open.flatten(), ";") { node(it, false) }
}

// Wraps the pieces between cuts; white space and cuts not kept stay outside.
private fun split(tokens: List<PsiElement>, vararg cuts: String, keep: Boolean = false,
                  wrap: (List<PsiElement>) -> PsiElement = ::item): List<PsiElement> {
  val out = mutableListOf<PsiElement>()
  var piece = mutableListOf<PsiElement>()
  fun flush() {
    val start = piece.indexOfFirst { it !is PsiWhiteSpace }
    val end = piece.indexOfLast { it !is PsiWhiteSpace } + 1
    out += if (start < 0) piece else piece.take(start) + wrap(piece.subList(start, end)) + piece.drop(end)
    piece = mutableListOf()
  }
  for (token in tokens) {
    val cut = token.elementType in cuts
    if (cut) flush()
    if (cut && !keep) out += token else piece += token
  }
  return out.also { flush() }
}

private fun item(tokens: List<PsiElement>): PsiElement = tokens.indexOfFirst { it.elementType == "AS" }.let { alias ->
  when {
    alias > 0 -> SqlAsExpression().add(split(tokens.take(alias)) + tokens.drop(alias))
    tokens.size == 1 && tokens[0].text[0].isJavaIdentifierStart() -> SqlReferenceExpression().add(tokens)
    else -> SqlExpression().add(tokens)
  }
}

/**
 * Only SELECT, INSERT and their clauses get typed nodes; any other statement stays a flat
 * SqlStatement.
 */
private fun node(tokens: List<PsiElement>, inQuery: Boolean): PsiElement = when (tokens[0].elementType) {
  "SELECT" -> if (inQuery) select(tokens) else SqlQueryExpression().add(split(tokens, "FROM", "GROUP", "HAVING", "ORDER", "LIMIT", keep = true) { node(it, true) })
  "FROM" -> SqlTableExpression().add(tokens)
  "GROUP" -> SqlGroupByClause().add(tokens)
  "INSERT" -> SqlInsertStatement().add(split(tokens, "VALUES") {
    if (it[0].elementType == "INSERT") PsiElement().add(it) else SqlExpression().add(split(it, ","))
  })
  else -> SqlStatement().add(tokens)
}

private fun select(tokens: List<PsiElement>): PsiElement {
  val option = tokens.getOrNull(2)?.elementType in setOf("DISTINCT", "DISTINCTROW")
  val end = if (!option) 2 else if (tokens.getOrNull(4)?.elementType == "ON") maxOf(tokens.indexOfFirst { it is SqlExpression } + 1, 3) else 3
  return SqlSelectClause().add(tokens.take(2) + listOfNotNull(SqlSelectOption().add(tokens.take(end).drop(2)).takeIf { option }) + split(tokens.drop(end), ","))
}
