/*
 * Queues HTTP tasks for one request class in groups by priority, hands them to a small thread
 * pool, and reacts when they finish. onHandleRequest creates, reuses or cancels a queued task and
 * then fills the pool through scheduleTasks, where pickNextTask picks a group at random weighted
 * by priority. Finished tasks come back as messages to DispatcherHandler on the same looper, which
 * retries or reports through EventHub and schedules again. onStart must run before any request,
 * since it creates every collection and the executor.
 */
package tv.milerio.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import tv.milerio.framework.utils.NetworkMonitor;
import tv.milerio.framework.utils.StringUtils;
import tv.milerio.logger.Logger;

public class RequestDispatcher implements NetworkMonitor.NetworkListener {
    private Looper looper = null;

    private Class<?> requestClass = null;
    private Class<?> cancelClass = null;

    /**
     * Work queue of the executor; scheduleTasks reads its size to decide when to stop submitting.
     */
    private BlockingQueue<Runnable> queue = null;
    private ServiceExecutor executor = null;
    /**
     * One group per priority, created on first use; a group stays in the map after it empties.
     */
    private HashMap<RequestWrapper.RequestPriority, TaskGroup> queuesByPriority = null;
    /**
     * Tasks submitted to the executor and not yet reported back; used to ignore duplicate
     * requests.
     */
    private ArrayList<TaskBase> runningTasks = null;
    private ArrayList<TaskGroup> weightedQueues = null;

    private DispatcherHandler handler = null;
    private Random random = null;
    private static final String TAG = "ServiceImpl";

    public RequestDispatcher(Looper looper, Context context, Class<?> http, Class<?> cancel) {
        this.looper = looper;
        this.requestClass = http;
        this.cancelClass = cancel;
    }

    public void onStop() {
        executor.shutdown();
        queuesByPriority.clear();
    }

    public void onStart() {
        initExecutor();
    }

    private void initExecutor() {
        queue = new LinkedBlockingQueue<Runnable>(8);
        executor = new ServiceExecutor(3, 6, 30, TimeUnit.SECONDS, queue);
        queuesByPriority = new HashMap<RequestWrapper.RequestPriority, TaskGroup>();
        runningTasks = new ArrayList<TaskBase>();
        weightedQueues = new ArrayList<TaskGroup>();
        random = new Random();
        handler = new DispatcherHandler();
        // The executor gets this handler, so completion messages are handled on the looper given
        // to the constructor.
        executor.setServiceHandler(handler);
    }

    public void onHandleRequest(Object object) {
        // Exact class comparison, so a subclass of the request or cancel type is not claimed here.
        if (object.getClass().equals(requestClass)) {
            handleRequest((RequestWrapper.HttpRequest) object);
        }

        if (object.getClass().equals(cancelClass)) {
            RequestWrapper.CancelRequest cancel = (RequestWrapper.CancelRequest) object;
            handleCancel(cancel);
        }
    }

    private void handleRequest(RequestWrapper.HttpRequest request) {
        TaskGroup group = queuesByPriority.get(request.priority);
        if (group == null) {
            group = new TaskGroup(request.priority);
            queuesByPriority.put(request.priority, group);
        }

        // A request whose url and tag match a running task is dropped; with a null tag no running
        // task matches, so the request is always queued.
        TaskBase task = findExecutingTask(request.url, request.tag);
        if (task == null) {
            // A queued task with the same url is taken out of its group and bound to this
            // request's group, so a repeat request can change its priority and replaces its retry
            // count and params.
            task = findTaskByUrl(request.url);

            if (task == null) {
                task = TaskBase.newHttpTask(request);
            } else {
                task.dequeue();
            }

            task.bindQueue(group);
            task.enqueue();
            task.setRetryCount(request.retryCount);
            task.setUrlString(request.url);
            task.setParams(request);
        } else {
            Logger.verbose(this, "task is executing, ignore this request. %s", request.url);
        }

        scheduleTasks();
    }

    private void handleCancel(RequestWrapper.CancelRequest request) {
        // Only queued tasks are searched; a task already in runningTasks keeps running.
        TaskBase task = findTaskByUrl(request.url);
        if (task != null) {
            task.dequeue();
            task.unbindQueue();
        }
    }

    private TaskBase findTaskByUrl(String url) {
        // Returns the first match; groups are visited in HashMap order.
        Iterator<TaskGroup> it = queuesByPriority.values().iterator();
        while (it.hasNext()) {
            TaskGroup group = it.next();
            for (int i = 0; i < group.getTasks().size(); i++) {
                TaskBase task = (TaskBase) group.getTasks().get(i);
                if (task.getUrlString().equals(url))
                    return task;
            }
        }

        return null;
    }

    public boolean isExecuting(String url) {
        // Matches any running task with this url, whatever its tag.
        for (int i = 0; i < runningTasks.size(); i++) {
            if (StringUtils.equal(runningTasks.get(i).getUrlString(), url))
                return true;
        }
        return false;
    }

    public boolean isExecuting(String url, Object tag) {
        TaskBase task = findExecutingTask(url, tag);
        if (task == null)
            return false;
        else
            return true;
    }

    private TaskBase findExecutingTask(String url, Object tag) {
        for (int i = 0; i < runningTasks.size(); i++) {
            TaskBase task = runningTasks.get(i);

            String taskUrl = task.getUrlString();
            // Running tasks with a null or empty url are logged and skipped.
            if (StringUtils.isNullOrEmpty(taskUrl)) {
                Logger.error(this, "Null url in http request.");
            } else if (tag != null) {
                // The tag is compared with the running task's result data, not with a tag field on
                // the task.
                if (tag.equals(task.getResult().data)) {
                    boolean isUrlEqual = StringUtils.equal(taskUrl, url);
                    if (isUrlEqual) {
                        return task;
                    }
                }
            }
        }

        return null;
    }

    private void scheduleTasks() {
        // Keeps submitting until a submitted task is left waiting in the executor's queue or no
        // queued task remains.
        while (queue.size() == 0) {
            TaskBase task = pickNextTask();
            if (task == null) {
                Logger.debug(TAG, "no task valid, break!");
                break;
            }

            if (!executor.isShutdown()) {
                // The task is also the future's result value; it joins runningTasks only after
                // submit returns.
                executor.submit(task, task);
                runningTasks.add(task);
            } else {
                // The picked task was already dequeued by pickNextTask, so here it is dropped.
                Logger.error(TAG, "add task to mTaskExecutor" + task.toString());
            }
        }
    }

    // picks a non-empty group at random, weighted by its priority value
    private TaskBase pickNextTask() {
        TaskBase task = null;
        weightedQueues.clear();
        int totalWeight = 0;

        Iterator<TaskGroup> it = queuesByPriority.values().iterator();
        while (it.hasNext()) {
            TaskGroup group = it.next();
            if (group.getTasks().size() > 0) {
                totalWeight += group.getPriority().getIntValue();
                // Each non-empty group is added once per weight point: with High (3) and Low (1)
                // non-empty the list is [High, High, High, Low], total 4, and nextInt(4) picks
                // High for 0 to 2 and Low for 3, a 3 in 4 chance.
                for (int i = 0; i < group.getPriority().getIntValue(); i++) {
                    weightedQueues.add(group);
                }
            }
        }

        if (totalWeight > 0) {
            int index = random.nextInt(totalWeight);
            TaskGroup group = weightedQueues.get(index);
            if (group != null && group.getTasks() != null && group.getTasks().size() > 0) {
                // Takes the head of the chosen group and removes it so it cannot be picked twice.
                task = (TaskBase) group.getTasks().get(0);
                task.dequeue();
            }
        }
        // Cleared again so the list holds no group references between calls.
        weightedQueues.clear();

        return task;
    }

    @Override
    public void onDisconnected(int networkType) {
    }

    @Override
    public void onConnected(int networkType) {
        // Refills the pool from whatever is queued when the network comes back.
        this.scheduleTasks();
    }

    @Override
    public void onConnecting(int networkType) {
    }

    /**
     * Created in initExecutor with the constructor's looper, which in HttpService is the same
     * thread that handles incoming requests.
     */
    public class DispatcherHandler extends Handler {

        private static final String TAG = "ServiceHandler";

        public DispatcherHandler() {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            TaskBase task = (TaskBase) msg.obj;
            // Removing the task first lets a new request with the same url and tag be queued
            // instead of ignored.
            runningTasks.remove(task);
            // Any result other than Success, including the default Fail_Unknown, takes the failure
            // path.
            if (task.getResult().result == ResultBase.Result.Success) {
                onTaskSucceeded(task);
            } else {
                onTaskFailed(task);
            }
        }

        private void onTaskSucceeded(TaskBase task) {
            EventHub.notifyResult(task.getResult());
            scheduleTasks();
        }

        private void onTaskFailed(TaskBase task) {
            // A task with retries left is handed to retry without reporting; the failed result
            // reaches EventHub only when no retries remain.
            if (task.getRetryCount() > 0) {
                Logger.debug(TAG, "retry task %s", task);
                task.retry();
            } else {
                Logger.debug(TAG, "discard task %s", task);
                EventHub.notifyResult(task.getResult());
            }
            // Scheduling runs after both branches so the freed pool slot is filled.
            scheduleTasks();
        }
    }
}
