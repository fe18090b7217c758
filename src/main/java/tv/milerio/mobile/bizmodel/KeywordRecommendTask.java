/*
 * Runnable that sends one GET for keyword recommendations, tagged SEARCH_KEYWORD_RECOMMEND so
 * SearchService.onEvent parses the reply with StringListMessageParser.
 */
package tv.milerio.mobile.bizmodel;

import android.net.Uri;

/**
 * The keyword is put into the query string URL-encoded.
 */
class KeywordRecommendTask implements Runnable {
    final SearchService service;
    final String keyword;

    KeywordRecommendTask(final SearchService service, final String keyword) {
        this.service = service;
        this.keyword = keyword;
    }

    @Override
    public void run() {
        // The explicit array makes the encoded keyword the single format argument.
        service.sendGetRequest(SearchService.SearchRequestType.SEARCH_KEYWORD_RECOMMEND,
                "/v1/search/rkeywords?key_word=%s", new Object[] {Uri.encode(keyword)});
    }

}
