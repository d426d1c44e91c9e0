<html><head><title>Not authorized</title></head><body>
<%@ include file="menu.jspf" %>
<h1>Not authorized</h1>
<p>None of your roles may open this form.</p>
</body></html>
