create table if not exists profile_metadata (
	profile_database varchar(64),
	profile_table varchar(64),
	profile_version_id varchar(64),
	profile_column varchar(64),
	data_updatetime datetime
);
