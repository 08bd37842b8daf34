package app.cleaner

/**
 * What CleanupTask.getResult hands back once the deletions have finished.
 */
class CleanupResult
