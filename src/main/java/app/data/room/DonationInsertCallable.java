/*
 * Inserts one Donation inside its own transaction, using the database and insertion adapter held
 * by the DonationDaoImpl it was built with.
 */
package app.data.room;

import com.ixvinix.myBook.data.entity.Donation;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class DonationInsertCallable implements Callable<Unit> {
    public final Donation donation;
    public final DonationDaoImpl dao;

    public DonationInsertCallable(DonationDaoImpl dao, Donation donation) {
        this.donation = donation;
        this.dao = dao;
    }

    @Override
    public final Unit call() {
        this.dao.__db.beginTransaction();
        try {
            this.dao.__insertionAdapterOfDonation.insert(this.donation);
            // Reached only after the insert returns, so an exception from the adapter skips it and
            // endTransaction rolls the insert back.
            this.dao.__db.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            this.dao.__db.endTransaction();
        }
    }
}
