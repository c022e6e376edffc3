package athena;

/**
 * What a PriorityTask reports to when it has run: the TaskScheduler that submitted it.
 */
interface TaskListener {
}
