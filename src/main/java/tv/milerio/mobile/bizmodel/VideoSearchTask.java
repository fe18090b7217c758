/*
 * Runnable that sends one keyword search GET for videos, games or users. The request type picks
 * the numeric path segment and also tags the reply for SearchService.onEvent.
 */
package tv.milerio.mobile.bizmodel;

import android.net.Uri;

class VideoSearchTask implements Runnable {
    final SearchService service;

    final SearchService.SearchRequestType requestType;

    final int offset;

    final int count;

    final String keyword;

    VideoSearchTask(final SearchService service,
            final SearchService.SearchRequestType requestType, final int offset, final int count,
            final String keyword) {
        this.service = service;
        this.requestType = requestType;
        this.offset = offset;
        this.count = count;
        this.keyword = keyword;
    }

    @Override
    public void run() {
        int type;
        // default shares the SEARCH_VIDEO branch, so any other type searches with 1; e.g.
        // SEARCH_GAME, offset 20, count 10 and keyword "a b" give
        // /v1/search/2?offset=20&count=10&key_word=a%20b.
        switch (requestType) {
            default:
            case SEARCH_VIDEO:
                type = 1;
                break;
            case SEARCH_GAME:
                type = 2;
                break;
            case SEARCH_USER:
                type = 3;
                break;
        }
        service.sendGetRequest(requestType, "/v1/search/%d?offset=%d&count=%d&key_word=%s", type,
                offset, count, Uri.encode(keyword));
    }

}
