<html><head><title>Leave requests</title></head><body>
<%@ include file="menu.jspf" %>
<h1>Leave requests</h1>
<table border="1">
<tr><th>Id</th><th>Applicant</th><th>From</th><th>Days</th><th>State</th><th>Assigned to</th></tr>
<c:forEach var="l" items="${leaves}">
<tr><td><a href="/wf/openwfboforms?wf_trx_id=${l.transaction.trxId}">${l.objectId}</a></td><td>${l.applicant}</td>
<td>${l.fromDate}</td><td>${l.days}</td><td>${l.transaction.wfStateName}</td><td>${l.transaction.assignedTo}</td></tr>
</c:forEach>
</table>
</body></html>
