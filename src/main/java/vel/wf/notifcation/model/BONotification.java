/*
 * Maps one row of WF_BO_NOTIFICATION, which ties a workflow state, an event string and a business
 * object to an ordered list of WFStateNotification entries. Both many-to-one links load lazily, so
 * they are read from the database only when first accessed. The list is stored through its own
 * join table, and an index column keeps its order.
 */
package vel.wf.notifcation.model;

import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.hibernate.annotations.IndexColumn;

import vel.wf.bo.model.BusinessObject;
import vel.wf.fsm.model.WFState;

/**
 * Persisting or merging this entity cascades to its WFState and BusinessObject; removing it
 * leaves them, as other rows share them.
 */
@Entity(name="WF_BONotification")
@Table(name = "WF_BO_NOTIFICATION",schema="wfpdc")
public class BONotification {
    /**
     * Identity generation means the database assigns the key, so this stays null until the row is
     * inserted.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "NOTIFICATION_ID")
    private Long notificationId;
    
    @ManyToOne(cascade = {CascadeType.PERSIST,CascadeType.MERGE},fetch=FetchType.LAZY)
    @JoinColumn(name="WF_STATE_ID")
    private WFState wfState;
    
    /**
     * The length of 20 sets the column size when the schema is generated from this mapping.
     */
    @Column(name="BO_EVENT",length=20)
    private String event;
    
    @ManyToOne(cascade = {CascadeType.PERSIST,CascadeType.MERGE},fetch=FetchType.LAZY)
    @JoinColumn(name="BO_ID")
    private BusinessObject businessObject;
    
    /**
     * Cascade ALL persists, merges and removes the listed entries together with this row. The
     * index column stores each element's position in INDEX_COLS, so the list comes back in the
     * order it was saved.
     */
    @OneToMany(cascade = CascadeType.ALL,fetch=FetchType.LAZY)
    @IndexColumn(name="INDEX_COLS")
    @JoinTable(name="WF_BOWFSTATE_NOTIFICATION_JOIN",schema="wfpdc")
    private List<WFStateNotification> notificationList;

    public List<WFStateNotification> getNotificationList() {
        return notificationList;
    }
    public void setNotificationList(List<WFStateNotification> notificationList) {
        this.notificationList = notificationList;
    }

    public Long getNotificationId() {
        return notificationId;
    }
    public void setNotificationId(Long notificationId) {
        this.notificationId = notificationId;
    }
    public WFState getWfState() {
        return wfState;
    }
    public void setWfState(WFState wfState) {
        this.wfState = wfState;
    }
    public String getEvent() {
        return event;
    }
    public void setEvent(String event) {
        this.event = event;
    }
    public BusinessObject getBusinessObject() {
        return businessObject;
    }
    public void setBusinessObject(BusinessObject businessObject) {
        this.businessObject = businessObject;
    }
}
