import org.junit.Assert.assertEquals
import org.junit.Test

class IntentionsTest {
  private val inserts = "INSERT INTO t (id, name) VALUES (1, 'a');\nINSERT INTO t (id, name) VALUES (2, 'b'), (3, 'c');\n" +
                        "INSERT INTO t (id, name) VALUES (4, 'd');\nSELECT * FROM t;\n"
  private val none = "No intention available\n"

  @Test
  fun mergeSuccessiveInserts() {
    val merged = "INSERT INTO t (id, name) VALUES (1, 'a'), (2, 'b'), (3, 'c'), (4, 'd');\nSELECT * FROM t;\n"
    assertEquals("Merge successive insert statements\n$merged", start(inserts, "MySQL", "100"))
    assertEquals(none, start(inserts, "Sybase", "5"))
    assertEquals(none, start("INSERT INTO t VALUES (1);", "MySQL", "5"))
  }

  @Test
  fun mergeSelectedInserts() {
    val merged = "INSERT INTO t (id, name) VALUES (1, 'a');\nINSERT INTO t (id, name) VALUES (2, 'b'), (3, 'c'), (4, 'd');\nSELECT * FROM t;\n"
    assertEquals("Merge selected insert statements\n$merged", start(inserts, "MySQL", "42-135"))
    assertEquals(none, start("INSERT INTO t VALUES (1); SELECT 1; INSERT INTO t VALUES (2);", "MySQL", "0-60"))
  }

  @Test
  fun runStopsAtAnotherTable() {
    val text = "INSERT INTO u VALUES (0); INSERT INTO t VALUES (1); insert into T values (2); INSERT INTO t (a) VALUES (3);"
    assertEquals("Merge successive insert statements\nINSERT INTO u VALUES (0); INSERT INTO t VALUES (1), (2); INSERT INTO t (a) VALUES (3);",
                 start(text, "MySQL", "30"))
  }

  @Test
  fun replaceDistinctWithGroupBy() {
    assertEquals("Replace DISTINCT with GROUP BY\nSELECT a, b AS x FROM t WHERE a > 1 GROUP BY a, b ORDER BY a;",
                 start("SELECT DISTINCT a, b AS x FROM t WHERE a > 1 ORDER BY a;", "MySQL", "7"))
    assertEquals("Replace DISTINCT with GROUP BY\nselect a from t GROUP BY a;", start("select distinctrow a from t;", "MySQL", "8"))
    assertEquals(none, start("SELECT DISTINCT a FROM t GROUP BY a;", "MySQL", "7"))
    assertEquals(none, start("SELECT DISTINCT a FROM t;", "MySQL", "0"))
  }

  @Test
  fun distinctOnAndComputedItemsByDialect() {
    assertEquals("Replace DISTINCT with GROUP BY\nSELECT a, b FROM t GROUP BY a ORDER BY a, b;",
                 start("SELECT DISTINCT ON (a) a, b FROM t ORDER BY a, b;", "PostgreSQL", "7"))
    assertEquals(none, start("SELECT DISTINCT a, a + 1 FROM t;", "SQL92", "7"))
    assertEquals("Replace DISTINCT with GROUP BY\nSELECT a, a + 1 FROM t GROUP BY a, a + 1;", start("SELECT DISTINCT a, a + 1 FROM t;", "MySQL", "7"))
  }
}
