/*
 * Runs SQL samples through start and compares the intention text plus the edited file, or the
 * no-intention message; the dialect defaults to MySQL.
 */
import org.junit.Assert.assertEquals
import org.junit.Test

class IntentionsTest {
  private val none = "No intention available"
  private val group = "Replace DISTINCT with GROUP BY\n"
  private val inserts = "INSERT t VALUES (1);\nINSERT t VALUES (2), (3);\nINSERT t VALUES (4);\nSELECT 1;"

  private fun check(expected: String, text: String, at: String, dialect: String = "MySQL") = assertEquals(expected, start(text, dialect, at))

  @Test
  fun mergeSuccessiveInserts() {
    // The caret at 30 lies in the second INSERT, yet the merge also takes the first, so neighbours
    // on both sides join.
    check("Merge successive insert statements\nINSERT t VALUES (1), (2), (3), (4);\nSELECT 1;", inserts, "30")
    check(none, inserts, "5", "Sybase")
    // A column list on only one INSERT blocks the merge.
    check(none, "INSERT t VALUES (1); INSERT t (a) VALUES (2);", "5")
  }

  @Test
  fun mergeSelectedInserts() {
    // Selection 25-60 touches only the second and third INSERTs, so the first stays apart.
    check("Merge selected insert statements\nINSERT t VALUES (1);\nINSERT t VALUES (2), (3), (4);\nSELECT 1;", inserts, "25-60")
    check(none, "INSERT t VALUES (1); SELECT 1; INSERT t VALUES (2);", "0-60")
  }

  @Test
  fun replaceDistinct() {
    val text = "SELECT DISTINCT a, b AS x FROM t WHERE a > 1 ORDER BY a;"
    check("${group}SELECT a, b AS x FROM t WHERE a > 1 GROUP BY a, b ORDER BY a;", text, "7")
    check(none, text, "0")
    check(none, "SELECT DISTINCT a GROUP BY a", "7")
    check("${group}select a + 1 GROUP BY a + 1", "select distinctrow a + 1", "7")
    check(none, "SELECT DISTINCT a + 1", "7", "SQL92")
    check("${group}SELECT a GROUP BY b", "SELECT DISTINCT ON (b) a", "7", "PostgreSQL")
  }
}
