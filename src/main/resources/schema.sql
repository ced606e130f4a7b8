-- The standard tables that the factories read. H2 runs this on every connection it opens.
CREATE TABLE IF NOT EXISTS STD_Institution (id BIGINT, name VARCHAR(255));
CREATE TABLE IF NOT EXISTS STD_AssigningAuthority (id BIGINT, name VARCHAR(255));
CREATE TABLE IF NOT EXISTS STD_IdentifierType (id BIGINT, name VARCHAR(255));
CREATE TABLE IF NOT EXISTS STD_Application (id BIGINT, institution_id BIGINT, assigningauthority_id BIGINT, identifiertype_id BIGINT, domainname VARCHAR(255));
CREATE TABLE IF NOT EXISTS STD_ApplicationHistory (id BIGINT, owner_id BIGINT, isActive CHAR(1), effectiveDate DATE, expirationDate DATE);
CREATE TABLE IF NOT EXISTS STD_EligDocType (id BIGINT, code VARCHAR(50), name VARCHAR(255), description VARCHAR(255));
CREATE TABLE IF NOT EXISTS STD_EligDocTypeHistory (id BIGINT, owner_id BIGINT, isActive CHAR(1), effectiveDate DATE, expirationDate DATE);
CREATE TABLE IF NOT EXISTS STD_HealthBenefitType (id BIGINT, code VARCHAR(50), name VARCHAR(255));
CREATE TABLE IF NOT EXISTS STD_HealthBenefitTypeHistory (id BIGINT, owner_id BIGINT, isActive CHAR(1), effectiveDate DATE, expirationDate DATE);
CREATE TABLE IF NOT EXISTS STD_SpinalInjuryCodeHistory (id BIGINT, owner_id BIGINT, isActive CHAR(1), effectiveDate DATE, expirationDate DATE);
-- One row per cached table: when its rows last changed.
CREATE TABLE IF NOT EXISTS STD_TableManager (tableName VARCHAR(255), lastChanged TIMESTAMP);
