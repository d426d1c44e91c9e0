<html><head><title>Sign in</title></head><body>
<%@ include file="menu.jspf" %>
<h1>Sign in</h1>
<ul>
  <li><a href="/signin?userId=1">User 1: Asha, employee</a></li>
  <li><a href="/signin?userId=2">User 2: Ravi, manager</a></li>
</ul>
</body></html>
