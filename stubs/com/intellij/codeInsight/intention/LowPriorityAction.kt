// IDE stand-in: intention marker.
package com.intellij.codeInsight.intention

interface LowPriorityAction
