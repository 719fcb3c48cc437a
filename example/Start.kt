// The start, doing the IDE's part: FILE DIALECT OFFSET|START-END.
import com.intellij.codeInsight.intention.impl.BaseIntentionAction
import com.intellij.openapi.editor.*
import com.intellij.openapi.project.Project
import com.intellij.psi.*
import com.intellij.sql.psi.impl.SqlLanguageDialect

fun start(text: String, dialect: String, at: String): String {
  val file = PsiFile(text, SqlLanguageDialect(dialect))
  // A single number gives equal start and end, so there is no selection; "25-60" selects that
  // range, and the caret sits at its end.
  val editor = at.split("-").map { it.toInt() }.let { Editor(Document(file), it.first(), it.last()) }
  val project = Project()
  // Classes from plugin.xml are tried in listed order, and the first available one runs, so that
  // order settles which intention applies.
  val intention = Regex("<className>(.+?)<").findAll(Project::class.java.getResource("/META-INF/plugin.xml")!!.readText())
    .map { Class.forName(it.groupValues[1]).getDeclaredConstructor().newInstance() as BaseIntentionAction }
    .firstOrNull { it.isAvailable(project, editor, file) } ?: return "No intention available"
  intention.invoke(project, editor, file)
  PsiDocumentManager.getInstance(project).doPostponedOperationsAndUnblockDocument(editor.document)
  // The result is the intention text, a newline, then the edited file.
  return "${intention.text}\n${editor.document.text}"
}

fun main(args: Array<String>) = print(start(java.io.File(args[0]).readText(), args[1], args[2]))
