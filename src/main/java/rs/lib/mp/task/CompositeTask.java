/*
 * A Task with no added behaviour; its children run in order as in Task.
 */
package rs.lib.mp.task;

public class CompositeTask extends Task {
}
