package support.executor;

/**
 * Marker type for task executors.
 */
public interface TaskExecutor
{
}
