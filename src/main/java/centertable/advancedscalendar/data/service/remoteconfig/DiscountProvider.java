package centertable.advancedscalendar.data.service.remoteconfig;

import java.util.Date;

/**
 * Supplies the discount period read from the remote settings.
 */
public interface DiscountProvider {

    void fetchData();

    DiscountData fetchDiscountData();

    class DiscountData {

        private Date startDate;
        private Date endDate;

        public DiscountData(Date startDate, Date endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
        }

        public Date getStartDate() {
            return startDate;
        }

        public Date getEndDate() {
            return endDate;
        }
    }
}
