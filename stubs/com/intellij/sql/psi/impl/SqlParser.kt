// Stand-in for the IDE's SQL support: dialects, element factory, a small parser.
package com.intellij.sql.psi.impl

import com.intellij.openapi.project.Project
import com.intellij.psi.*
import com.intellij.sql.psi.*

class SqlLanguageDialect(private val name: String) {
  val dbms get() = this
  val isPostgres = name.equals("PostgreSQL", true)
  val isSybase = name.equals("Sybase", true)
  val isDerby = name.equals("Derby", true)
  val isCassandra = name.equals("Cassandra", true)

  fun getDisplayName() = name
}

val PsiElement.sqlDialect get() = (generateSequence(this) { it.up }.last() as PsiFile).dialect

object SqlPsiElementFactory {
  fun createStatementFromText(text: String, dialect: SqlLanguageDialect, project: Project, context: PsiElement?) =
    PsiFile(text, dialect).children.firstOrNull { it is SqlStatement }
}

// Each bracketed group becomes one expression of its items as it is read.
fun parseSql(text: String): List<PsiElement> {
  val open = mutableListOf(mutableListOf<PsiElement>())
  for (token in Regex("""\s+|'[^']*'|[\w.]+|.""").findAll(text).map { it.value }) {
    if (token == "(") open += mutableListOf<PsiElement>()
    open.last() += if (token.isBlank()) PsiWhiteSpace(token) else PsiElement(token.uppercase(), token)
    if (token == ")" && open.size > 1) open.removeAt(open.lastIndex).let { group ->
      open.last() += SqlExpression().add(split(group, { it.elementType in setOf("(", ",", ")") }))
    }
  }
  return split(open.flatten(), { it.text == ";" }, wrap = ::statement)
}

// Wraps each piece between cut tokens, leaving white space and (unless kept) the cut tokens outside.
private fun split(tokens: List<PsiElement>, cut: (PsiElement) -> Boolean, keep: Boolean = false,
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
    if (cut(token)) flush()
    if (cut(token) && !keep) out += token else piece += token
  }
  flush()
  return out
}

private fun item(tokens: List<PsiElement>): PsiElement {
  val alias = tokens.indexOfFirst { it.elementType == "AS" }
  return when {
    alias > 0 -> SqlAsExpression().add(split(tokens.take(alias), { false }) + tokens.drop(alias))
    tokens.size == 1 && tokens[0].text[0].isJavaIdentifierStart() -> SqlReferenceExpression().add(tokens)
    else -> SqlExpression().add(tokens)
  }
}

private fun statement(tokens: List<PsiElement>): PsiElement = when (tokens[0].elementType) {
  "SELECT" -> SqlQueryExpression().add(split(tokens, { it.elementType in setOf("FROM", "GROUP", "HAVING", "ORDER", "LIMIT") }, true, ::clause))
  "INSERT" -> SqlInsertStatement().add(split(tokens, { it.elementType == "VALUES" }) {
    if (it[0].elementType == "INSERT") PsiElement().add(it) else SqlValuesExpression().add(split(it, { it.text == "," }))
  })
  else -> SqlStatement().add(tokens)
}

private fun clause(tokens: List<PsiElement>): PsiElement = when (tokens[0].elementType) {
  "SELECT" -> select(tokens)
  "FROM" -> SqlTableExpression().add(tokens)
  "GROUP" -> SqlGroupByClause().add(tokens)
  else -> PsiElement().add(tokens)
}

// SELECT, white space, a DISTINCT or DISTINCTROW option (with its ON list), then the items.
private fun select(tokens: List<PsiElement>): PsiElement {
  val end = when {
    tokens.getOrNull(2)?.elementType !in setOf("DISTINCT", "DISTINCTROW") -> 2
    tokens.getOrNull(4)?.elementType == "ON" -> maxOf(tokens.indexOfFirst { it is SqlExpression } + 1, 3)
    else -> 3
  }
  val option = if (end > 2) listOf(SqlSelectOption().add(tokens.subList(2, end))) else emptyList()
  return SqlSelectClause().add(tokens.take(2) + option + split(tokens.drop(end), { it.text == "," }))
}
