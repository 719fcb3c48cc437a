// IDE stand-in: iterable.
package com.intellij.util.containers

object JBIterable { fun <T> empty() = emptyList<T>() }
