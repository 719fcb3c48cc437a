import org.junit.Assert.assertEquals
import org.junit.Test

class IntentionsTest {
  private val none = "No intention available\n"
  private val group = "Replace DISTINCT with GROUP BY\n"

  private fun check(expected: String, text: String, at: String, dialect: String = "MySQL") = assertEquals(expected, start(text, dialect, at))

  @Test
  fun mergeInserts() {
    val text = "INSERT INTO t VALUES (1);\nINSERT INTO t VALUES (2), (3);\nINSERT INTO t VALUES (4);\nSELECT 1;"
    check("Merge successive insert statements\nINSERT INTO t VALUES (1), (2), (3), (4);\nSELECT 1;", text, "30")
    check("Merge selected insert statements\nINSERT INTO t VALUES (1);\nINSERT INTO t VALUES (2), (3), (4);\nSELECT 1;", text, "30-70")
    check(none, text, "5", "Sybase")
  }

  @Test
  fun runStopsAtAnotherTargetOrKind() {
    check(none, "INSERT INTO t VALUES (1); INSERT INTO t (a) VALUES (2);", "5")
    check(none, "INSERT INTO t VALUES (1); SELECT 1; INSERT INTO t VALUES (2);", "0-60")
  }

  @Test
  fun replaceDistinct() {
    val text = "SELECT DISTINCT a, b AS x FROM t WHERE a > 1 ORDER BY a;"
    check("${group}SELECT a, b AS x FROM t WHERE a > 1 GROUP BY a, b ORDER BY a;", text, "7")
    check(none, text, "0")
    check(none, "SELECT DISTINCT a GROUP BY a", "7")
  }

  @Test
  fun distinctByDialect() {
    val text = "select distinctrow a + 1"
    check("${group}select a + 1 GROUP BY a + 1", text, "7")
    check(none, text, "7", "SQL92")
    check("${group}SELECT a GROUP BY b", "SELECT DISTINCT ON (b) a", "7", "PostgreSQL")
  }
}
