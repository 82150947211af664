/*
 * Holds one flight order's booking, price, contact and rule details as strings. It has two
 * non-static inner classes: Trip for per-segment flight data and ContactInfo for a person's
 * address and identity details. Every field is reached through plain getters and setters that
 * store and return values exactly as given, with no checks, conversion or copying. The trips and
 * passengers lists are therefore shared by reference with whoever set them.
 */
package app.model;

import java.util.List;

public class FlightOrder {
    /**
     * Every field except cabinClass starts as null until its setter is called.
     */
    private String orderNo;           // 订单号
    private String ticketNo;//     票号
    private String airline;//       航线
    private String flightNo;//        航班号
    private String departureAirport;//       出发机场
    private String arrivalAirport;//     到达机场
    private String departureTime;//       出发时间
    private String arrivalTime;//     到达时间
    private String flightDate;//       航班日期
    private String status;//    状态
    /**
     * Price, tax and fare are kept as strings, so any arithmetic on them needs parsing first.
     */
    private String price;//     票面价
    private String tax;//    税费
    private String fare;//    票款
    private String remark;//    备注
    private String pnr;
    private String passengerName;
    private String seatClass;
    private String terminal;
    private String baggage;//       行李额
    private String refundRule;//       退票规定
    private String agentName;//       代理人
    private String contactPhone;//         联系电话
    private String contactEmail;//     E-mail
    private List<Trip> trips;//     航段信息
    /**
     * passengers uses the same Trip element type as trips, so each entry carries flight number,
     * departure, arrival, date, cabin and status.
     */
    private List<Trip> passengers;//     乘機人信息

    /**
     * This is the only field with a default: a new order reports "A" from getCabinClass until
     * setCabinClass replaces it. It is separate from seatClass, and setting one never changes the
     * other.
     */
    private String cabinClass = "A";

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through getTrips, and
     * getTrips hands back that same list.
     */
    public void setTrips(List<Trip> trips) {
        this.trips = trips;
    }

    public String getCabinClass() {
        return cabinClass;
    }

    public void setCabinClass(String cabinClass) {
        this.cabinClass = cabinClass;
    }

    /**
     * Like setTrips, this keeps the caller's list by reference, with no copy.
     */
    public void setPassengers(List<Trip> passengers) {
        this.passengers = passengers;
    }


    public String getTicketNo() {
        return ticketNo;
    }

    public void setTicketNo(String ticketNo) {
        this.ticketNo = ticketNo;
    }

    public String getAirline() {
        return airline;
    }

    public void setAirline(String airline) {
        this.airline = airline;
    }

    public String getFlightNo() {
        return flightNo;
    }

    public void setFlightNo(String flightNo) {
        this.flightNo = flightNo;
    }

    public String getDepartureAirport() {
        return departureAirport;
    }

    public void setDepartureAirport(String departureAirport) {
        this.departureAirport = departureAirport;
    }

    public String getArrivalAirport() {
        return arrivalAirport;
    }

    public void setArrivalAirport(String arrivalAirport) {
        this.arrivalAirport = arrivalAirport;
    }

    public String getDepartureTime() {
        return departureTime;
    }

    public void setDepartureTime(String departureTime) {
        this.departureTime = departureTime;
    }

    public String getArrivalTime() {
        return arrivalTime;
    }

    public void setArrivalTime(String arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    public String getFlightDate() {
        return flightDate;
    }

    public void setFlightDate(String flightDate) {
        this.flightDate = flightDate;
    }

    /**
     * Any string is accepted; no set of status values is enforced here.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTax() {
        return tax;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public String getFare() {
        return fare;
    }

    public void setFare(String fare) {
        this.fare = fare;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPnr() {
        return pnr;
    }

    public void setPnr(String pnr) {
        this.pnr = pnr;
    }

    public String getPassengerName() {
        return passengerName;
    }

    public void setPassengerName(String passengerName) {
        this.passengerName = passengerName;
    }

    public String getSeatClass() {
        return seatClass;
    }

    public void setSeatClass(String seatClass) {
        this.seatClass = seatClass;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public String getBaggage() {
        return baggage;
    }

    public void setBaggage(String baggage) {
        this.baggage = baggage;
    }

    public String getRefundRule() {
        return refundRule;
    }

    public void setRefundRule(String refundRule) {
        this.refundRule = refundRule;
    }

    public String getAgentName() {
        return agentName;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }

    /**
     * Returns null when setTrips was never called.
     */
    public List<Trip> getTrips() {
        return trips;
    }

    /**
     * Returns null when setPassengers was never called.
     */
    public List<Trip> getPassengers() {
        return passengers;
    }

    /**
     * A non-static inner class, so an instance needs an enclosing FlightOrder, for example
     * order.new ContactInfo(). All ten of its string fields start as null.
     */
    public class ContactInfo {
        private String name;
        private String phone;
        private String email;
        private String address;
        private String idCard;
        private String city;
        /**
         * zipCode is a string, so leading zeros are kept.
         */
        private String zipCode;
        private String province;
        private String country;
        private String remark;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getIdCard() {
            return idCard;
        }

        public void setIdCard(String idCard) {
            this.idCard = idCard;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getZipCode() {
            return zipCode;
        }

        public void setZipCode(String zipCode) {
            this.zipCode = zipCode;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }

    /**
     * Also non-static, so order.new Trip() is required, and each Trip keeps a hidden reference to
     * the FlightOrder it was created from.
     */
    public class Trip {
        private String flightNo;
        private String departure;
        private String arrival;
        private String date;
        /**
         * cabin and status are per-segment values, separate from the order-level cabinClass and
         * status fields.
         */
        private String cabin;
        private String status;


        public String getFlightNo() {
            return flightNo;
        }

        public void setFlightNo(String flightNo) {
            this.flightNo = flightNo;
        }

        public String getDeparture() {
            return departure;
        }

        public void setDeparture(String departure) {
            this.departure = departure;
        }

        public String getArrival() {
            return arrival;
        }

        public void setArrival(String arrival) {
            this.arrival = arrival;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getCabin() {
            return cabin;
        }

        public void setCabin(String cabin) {
            this.cabin = cabin;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }

}
