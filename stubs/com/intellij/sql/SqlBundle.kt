// IDE stand-in: SQL messages.
package com.intellij.sql

import java.util.ResourceBundle

object SqlBundle {
  fun message(key: String): String = ResourceBundle.getBundle("messages.SqlBundle").getString(key)
}
