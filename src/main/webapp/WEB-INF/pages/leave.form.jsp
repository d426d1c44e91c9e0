<html><head><title>Leave request</title></head><body>
<%@ include file="menu.jspf" %>
<h1>Leave request ${objecttrx.objectId}: ${objecttrx.transaction.wfStateName}</h1>
<p>${objecttrx.applicant} (${objecttrx.email}, ${objecttrx.mobile}): ${objecttrx.days} day(s) from ${objecttrx.fromDate}.
Pending for ${objecttrx.transaction.pendancyDuration}. Decided by user ${objecttrx.decidedBy}.</p>
<form method="post" action="/wf/submitwfboforms">
  <wf:wfAttributes/>
  Remarks <input name="wf_trx_remarks"/> Reason <input name="wf_trx_reason"/>
  <wf:pageContent contentId="SUBMIT_BUTTON"><button name="WORKFLOWKEY2" value="SUBMIT">Submit</button></wf:pageContent>
  <wf:pageContent contentId="DECISION"><button name="WORKFLOWKEY2" value="APPROVE">Approve</button>
    <button name="WORKFLOWKEY2" value="REJECT">Reject</button></wf:pageContent>
</form>
<h2>Requests of this applicant</h2>
<ul><c:forEach var="h" items="${history}"><li>${h.objectId}: ${h.days} day(s) from ${h.fromDate}, ${h.transaction.wfStateName}</li></c:forEach></ul>
<h2>Activity</h2>
<table border="1"><tr><th>By</th><th>Outcome</th><th>From</th><th>To</th><th>Remarks</th><th>Reason</th></tr>
<c:forEach var="a" items="${activitylog}">
<tr><td>${a.activityOwnerName}</td><td>${a.outComeId}</td><td>${a.oldStateName}</td><td>${a.nextStateName}</td>
<td>${a.remarks.remarks}</td><td>${a.remarks.reason}</td></tr>
</c:forEach></table>
</body></html>
