-- The backend's sqlKeys, each a block of statements; values come from the request by name.

-- key: proc_login_lafp_client
SELECT CASE WHEN u.phone IS NULL THEN '0'
            WHEN u.must_change = 1 THEN '2' ELSE '1' END AS QCODE,
       u.empid AS QEMPID, u.compid AS QCOMPID, u.roletype AS QROLETYPE, u.loctype AS QLOCTYPE,
       u.width AS QWIDTH, u.height AS QHEIGHT, u.year_code AS YEAR_CODE, u.ziplevel AS QZIPLEVEL,
       u.name AS QNAME, u.role_tag AS ROLE_TAG
  FROM (SELECT :terinalCode AS phone, :Qpassword AS pwd) p
  LEFT JOIN users u ON u.phone = p.phone AND u.password = p.pwd;
