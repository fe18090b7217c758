package tv.milerio.mobile.fragment;

class CommentHandlerLoop implements Runnable {
    final CustomHeaderCommentFragment fragment;

    CommentHandlerLoop(CustomHeaderCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Loops until running is cleared and blocks its thread the whole time.
        while (this.fragment.running) {
            this.fragment.handleComments();
        }
    }
}
