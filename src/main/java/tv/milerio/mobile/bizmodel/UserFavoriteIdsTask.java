/*
 * Runnable that GETs the user's favorite ids, tagged USER_FAVORITE_LIST, which the owner parses
 * with CategoryListParser.
 */
package tv.milerio.mobile.bizmodel;

class UserFavoriteIdsTask implements Runnable {

    final GameVideoBizModel owner;

    UserFavoriteIdsTask(GameVideoBizModel owner) {
        super();
        this.owner = owner;
    }



    @Override
    public void run() {
        owner.sendGetRequest(GameVideoBizModel.RequestType.USER_FAVORITE_LIST, "/v1/user/favorite_ids");
    }

}
