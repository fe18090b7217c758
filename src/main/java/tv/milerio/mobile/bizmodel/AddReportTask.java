/*
 * Runnable that POSTs an empty body to the report path for one video id. It is tagged ADD_REPORT,
 * so the owner's UploadResult handler parses the reply with EmptyResponseParser.
 */
package tv.milerio.mobile.bizmodel;

class AddReportTask implements Runnable {

    final GameVideoBizModel owner;

    final int videoId;

    AddReportTask(GameVideoBizModel owner, int videoId) {
        super();
        this.owner = owner;
        this.videoId = videoId;
    }



    @Override
    public void run() {
        owner.sendPostRequest(GameVideoBizModel.RequestType.ADD_REPORT, "/v1/report/gamevideo/%d", "", new Object[]{videoId});
    }

}
