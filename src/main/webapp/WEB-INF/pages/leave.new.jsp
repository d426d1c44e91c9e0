<html><head><title>New leave request</title></head><body>
<%@ include file="menu.jspf" %>
<h1>New leave request</h1>
<form method="post" action="/leave/create">
  Applicant <input name="applicant"/><br/>
  E-mail <input name="email"/><br/>
  Mobile <input name="mobile"/><br/>
  From (dd-MM-yyyy) <input name="fromDate"/><br/>
  Days <input name="days"/><br/>
  <button type="submit">Save</button>
</form>
</body></html>
