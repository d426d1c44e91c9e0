/*
 * Maps one row of WF_STATE_NOTIFICATION, which describes a single notification action. Each row
 * holds a description, a class name and a method name as plain strings, a type, an outcomes
 * string, and a lazy link to its BONotification. Nothing in this class resolves or calls the named
 * class or method. Rows are usually reached through BONotification.notificationList, whose cascade
 * saves and removes them with the parent.
 */
package vel.wf.notifcation.model;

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
import javax.persistence.Table;

@Entity(name="WF_WFStateNotification")
@Table(name = "WF_STATE_NOTIFICATION",schema="wfpdc")
public class WFStateNotification {
    /**
     * The database assigns this identity key, so it is null before the insert.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "ID")
    private Long id;

    /**
     * The length attributes on this and the following columns set column sizes only when the
     * schema is generated: 200, 100, 50, 10 and 300 characters.
     */
    @Column(name="NOTIFICATION_DESC",length=200)
    private String notificationDesc;
    
    @Column(name="CLASS_NAME",length=100)
    private String className;
    
    @Column(name="METHOD_NAME",length=50)
    private String method;

    @Column(name="NOTIFICATION_TYPE",length=10)
    private String notificationType;
    
    @Column(name="OUTCOMES",length=300)
    private String outComes;
    
    
    /**
     * This link uses its own join table and has no mappedBy. It is stored apart from
     * BONotification.notificationList, so setting one side does not fill the other. Persist and
     * merge cascade to the parent; removing this row leaves it.
     */
    @ManyToOne(cascade = {CascadeType.PERSIST,CascadeType.MERGE},fetch=FetchType.LAZY)
    @JoinColumn(name="BO_NOTIFY_ID")
    @JoinTable(name="WF_BONOTIFICATIONS_JOIN",schema="wfpdc")
    private BONotification boNotification;


    public String getOutComes() {
        return outComes;
    }

    public void setOutComes(String outComes) {
        this.outComes = outComes;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNotificationDesc() {
        return notificationDesc;
    }

    public void setNotificationDesc(String notificationDesc) {
        this.notificationDesc = notificationDesc;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getNotificationType() {
        return notificationType;
    }

    public void setNotificationType(String notificationType) {
        this.notificationType = notificationType;
    }

    public BONotification getBoNotification() {
        return boNotification;
    }

    public void setBoNotification(BONotification boNotification) {
        this.boNotification = boNotification;
    }
}
