// Stand-in for the IDE's injected document.
package com.intellij.injected.editor

interface DocumentWindow
