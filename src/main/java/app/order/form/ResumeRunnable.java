/*
 * Scrolls the owner's scrollView to the top left when run. It reads owner.scrollView directly, so
 * the view must exist by then.
 */
package app.order.form;

/** Scrolls the payment page back to the top, where the filled lists may have pushed it. */
class ResumeRunnable implements Runnable {
    final PaymentFragment owner;

    ResumeRunnable(PaymentFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.scrollView.scrollTo(0, 0);
    }
}
