package tv.milerio.mobile.fragment;

class CommentHandlerLoop implements Runnable {
    final CustomHeaderCommentFragment fragment;

    CommentHandlerLoop(CustomHeaderCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Loops until refreshing is cleared and blocks its thread the whole time.
        while (this.fragment.refreshing) {
            this.fragment.handleComments();
        }
    }
}
