/*
 * Runnable that sends a GET for the server timestamp, tagged QUERY_TIMESTAMP so the reply reaches
 * TimestampMessageParser.
 */
package tv.milerio.mobile.bizmodel;

class TimestampTask implements Runnable {
    final SearchService service;

    TimestampTask(final SearchService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.sendGetRequest(SearchService.SearchRequestType.QUERY_TIMESTAMP, "/open/timestamp");
    }
}
