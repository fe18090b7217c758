/*
 * A Runnable that sends a GET with no parameters for the common dictionary through GameModel,
 * under request type GAME_CATEGORY_LIST.
 */
package tv.milerio.mobile.bizmodel;

class CategoryListRequest implements Runnable {

    final GameModel api;

    CategoryListRequest(GameModel api) {
        this.api = api;
    }

    @Override
    public void run() {
        api.sendGetRequest(GameModel.RequestType.GAME_CATEGORY_LIST, "/v1/common/common_dict");
    }
}
