// IDE stand-in: project.
package com.intellij.openapi.project

class Project

interface DumbAware
