/*
 * Lets code in this package use core's error reporter by its short name.
 */
package app

typealias ErrorReporter = core.ErrorReporter
