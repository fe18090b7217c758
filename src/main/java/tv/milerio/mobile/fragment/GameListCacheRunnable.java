/*
 * Hands the game list carried by a hot-game response to the fragment's simpleInfoCache, so the
 * cache write runs on whichever thread executes this runnable.
 */
package tv.milerio.mobile.fragment;

import tv.milerio.mobile.bizmodel.event.HotGameListResponse;

class GameListCacheRunnable implements Runnable {

  GameListCacheRunnable(GameFragment fragment, HotGameListResponse event) {
    this.fragment = fragment;
    eventHandler = event;
  }

  final GameFragment fragment;
  final HotGameListResponse eventHandler;

  public void run() {
    fragment.simpleInfoCache.cacheGameInfoList(eventHandler.getGameList());
  }
}
