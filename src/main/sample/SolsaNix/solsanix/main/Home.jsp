<%@page contentType="text/html; charset=UTF-8" info="Home"%>
<%@taglib uri="/WEB-INF/jato.tld" prefix="jato"%>
<jato:useViewBean className="solsanix.main.Home">
<html>
<head><title>Home</title></head>
<body>
<jato:form name="Home" method="post">
</jato:form>
</body>
</html>
</jato:useViewBean>
